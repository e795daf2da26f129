package cn.evsaria.activity;

public class ImageFilterActivity {}
