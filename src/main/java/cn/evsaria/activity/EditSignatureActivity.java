package cn.evsaria.activity;

public class EditSignatureActivity {}
