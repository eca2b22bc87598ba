/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float[] mValues = new float[3];
	private int mAccuracy;

	public void setValues(float[] pValues) {
		System.arraycopy(pValues, 0, mValues, 0, mValues.length);
	}

	public void setAccuracy(int pAccuracy) {
		mAccuracy = pAccuracy;
	}

	public float getX() {
		return mValues[0];
	}

	public float getY() {
		return mValues[1];
	}
}
