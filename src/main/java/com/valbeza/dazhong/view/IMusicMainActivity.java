/*
 * An empty activity whose only member is a nested interface with display and hide callbacks.
 */
package com.valbeza.dazhong.view;

import com.valbeza.BeeFramework.activity.BaseActivity;

public class IMusicMainActivity extends BaseActivity {

    public interface IPagerDisplay {
        void onDisplay();

        void onHide();
    }


}
