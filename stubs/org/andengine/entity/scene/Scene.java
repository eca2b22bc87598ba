/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

public class Scene extends Entity {
	private Background mBackground;
	/**
	 * False here; AndEngine's Scene starts enabled.
	 */
	private boolean mBackgroundEnabled;

	public Background getBackground() {
		return mBackground;
	}

	public void setBackground(Background pBackground) {
		mBackground = pBackground;
	}

	public boolean isBackgroundEnabled() {
		return mBackgroundEnabled;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}
}
