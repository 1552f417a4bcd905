package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for hongyangAndroid's AutoLayout activity base. The real one rescales layout sizes
 * written for a design screen; here the project's BaseActivity only needs an AppCompatActivity to
 * extend, so layouts keep the sizes their files give.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
