// Stand-in for the game engine's platform bridge (com.google.platform): what a platform adapter
// implements.
package com.google.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IThirdPlatform {
    boolean supportSwitchAccount();

    void initWithInstance(Activity instance, Bundle bundle);

    void initThirdSdk();

    int login();

    void GameToPlatformLogout();

    void doSdkPay(String goodsTag, String goodsName, String homeGoodsName, int nMoney, float currencyAmount,
            String jsonStrExInfo);

    void preventIndulge();

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onPause();

    void onRestart();

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void attachBaseContext(Context base);

    void reqSpringGameFBAct(int ntype, boolean is_lucky_win);

    void DealMessage(int nMessageType, String param);

    int exitGame();

    String getChannelName();

    String getSdkCountryInfo();

    boolean quickLogin();
}
