package lk.bhasha.sdk;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the maker's SDK base screen: a plain AppCompatActivity.
 */
public class BhashaActivity extends AppCompatActivity {
}
