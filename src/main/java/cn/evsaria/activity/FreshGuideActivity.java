package cn.evsaria.activity;

public class FreshGuideActivity {}
