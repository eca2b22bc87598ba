/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Holds the scene and the update handlers, and hands the device's accelerometer readings to one
 * IAccelerationListener. Its update thread is the main looper, which runs what is handed to it in turn.
 */
public class Engine implements SensorEventListener {
	private final EngineOptions mEngineOptions;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final AccelerationData mAccelerationData = new AccelerationData();
	private IAccelerationListener mAccelerationListener;
	private final Handler mUpdateThread = new Handler(Looper.getMainLooper());
	private Scene mScene;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	/**
	 * Handlers are only stored and never run here, unlike AndEngine, which calls each registered
	 * handler on every engine update.
	 */
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs the runnable on the update thread, between its passes over the scene. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThread.post(pRunnable);
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	/** Returns false where the device has no accelerometer. */
	public boolean enableAccelerationSensor(Context pContext, IAccelerationListener pAccelerationListener) {
		SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		sensorManager.unregisterListener(this);
		mAccelerationListener = pAccelerationListener;
		return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableAccelerationSensor(Context pContext) {
		((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		mAccelerationListener = null;
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent pEvent) {
		if (mAccelerationListener != null) {
			mAccelerationData.setValues(pEvent.values);
			mAccelerationListener.onAccelerationChanged(mAccelerationData);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
		if (mAccelerationListener != null) {
			mAccelerationData.setAccuracy(pAccuracy);
			mAccelerationListener.onAccelerationAccuracyChanged(mAccelerationData);
		}
	}
}
