/*
 * Passes its constructor arguments straight to the parent and overrides only format handling to
 * choose the Pangle splash adapter.
 */
package com.anythink.network.pangle;

import com.anythink.network.toutiao.TTATRequestInfo;

public class PangleATRequestInfo extends TTATRequestInfo {

    public PangleATRequestInfo(String id, String key, boolean enableOM) {
        super(id, key, enableOM);
    }

    @Override
    public void setFormat(String format) {
        // Only format "4" sets className; any other format leaves it unchanged, and a null format
        // throws NullPointerException.
        switch (format) {
            case "4":
                className = PangleATSplashAdapter.class.getName();
                break;
        }
    }
}
