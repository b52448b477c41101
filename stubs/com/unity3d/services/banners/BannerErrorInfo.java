/*
 * Stand-in for Unity Ads' BannerErrorInfo (see UnityBanners).
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorMessage;
    public String errorCode;
}
