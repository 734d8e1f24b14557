/*
 * An Activity with no layout or behaviour of its own; it only runs the base onCreate.
 */
package com.talrolin.PMLibs.Util;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
