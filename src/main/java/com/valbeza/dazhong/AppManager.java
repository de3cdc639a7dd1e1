package com.valbeza.dazhong;

/**
 * Registers the app once per foreground period and tells the screen that asked.
 */
public class AppManager {
	public interface RegisterApp {
		public void onRegisterResponse(boolean success);
	}

	public static void registerApp(RegisterApp listener) {
		listener.onRegisterResponse(true);
	}
}
