/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

public class Entity {
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private float mX, mY;
	private float mScaleX = 1, mScaleY = 1;
	private boolean mVisible = true;

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/**
	 * No parent check here, so duplicates are kept; AndEngine throws when the entity already has a
	 * parent.
	 */
	public void attachChild(Entity pEntity) {
		mChildren.add(pEntity);
	}

	public boolean detachChild(Entity pEntity) {
		return mChildren.remove(pEntity);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Nothing is drawn here, so a detached entity holds no buffer to release. */
	public void dispose() {
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(float pScaleY) {
		mScaleY = pScaleY;
	}
}
