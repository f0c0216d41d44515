/*
 * Starts the React Native screen whose root renders the JS component named by
 * getMainComponentName.
 */
package edu.cyrara.ncuhome.iNCU;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * The name of the component registered on the JS side with AppRegistry.
     */
    @Override
    protected String getMainComponentName() {
        return "iNCU";
    }
}
