package com.dranero.hlxxx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dranero.hlxxx.ysdk.YSDKMgr;

/**
 * The Activity that Android launches: it starts the YSDK guest login.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YSDKMgr.autoLogin(this, new YSDKMgr.YsdkSuccess() {
            @Override
            public void onSuccess() {
                Log.d("==[YSDKMgr", "onSuccess: ");
            }
        });
    }
}
