package com.braberen.yctridingsdk.bean.facepay;

public class FaceTermInfo {
}
