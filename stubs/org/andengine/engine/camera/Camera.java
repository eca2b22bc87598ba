/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.engine.camera;

public class Camera {
	private final float mX, mY, mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
