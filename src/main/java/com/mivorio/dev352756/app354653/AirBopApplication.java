package com.mivorio.dev352756.app354653;

import android.app.Application;

/**
 * The application's base class.
 */
public class AirBopApplication extends Application {
}
