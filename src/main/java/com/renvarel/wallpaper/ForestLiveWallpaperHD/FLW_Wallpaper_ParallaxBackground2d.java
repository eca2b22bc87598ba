/*
 * Keeps a list of wrapped entities and the current parallax pair. setParallaxValue stores the pair
 * and repositions every attached entity, and attachParallaxEntity places a new entity at once with
 * the stored pair, so an entity added late does not wait for the next value. Each position is
 * computed from the entity's own recorded start, so repeated calls replace the offset rather than
 * add to it.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

/**
 * Scene background that moves its entities by the parallax value: each entity stands at its start
 * position plus the value times its own factors.
 */
public class FLW_Wallpaper_ParallaxBackground2d extends Background {

	private final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();
	private float mParallaxValueX;
	private float mParallaxValueY;

	public FLW_Wallpaper_ParallaxBackground2d(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void attachParallaxEntity(ParallaxBackground2dEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
		pParallaxEntity.pomeri(mParallaxValueX, mParallaxValueY);
	}

	public void setParallaxValue(float pParallaxValueX, float pParallaxValueY) {
		mParallaxValueX = pParallaxValueX;
		mParallaxValueY = pParallaxValueY;
		for (ParallaxBackground2dEntity parallaxEntity : mParallaxEntities)
			parallaxEntity.pomeri(pParallaxValueX, pParallaxValueY);
	}

	public static class ParallaxBackground2dEntity {
		final float mParallaxFactorX;
		final float mParallaxFactorY;
		final Entity mEntity;
		// where the entity stood when it was handed in
		final float mPocetnoX;
		final float mPocetnoY;

		public ParallaxBackground2dEntity(float pParallaxFactorX, float pParallaxFactorY, Entity pEntity) {
			mParallaxFactorX = pParallaxFactorX;
			mParallaxFactorY = pParallaxFactorY;
			mEntity = pEntity;
			// The start is captured when the wrapper is built, so moving the entity beforehand
			// changes its origin; e.g. start x 100, factor 0.5 and value 20 give x 110.
			mPocetnoX = pEntity.getX();
			mPocetnoY = pEntity.getY();
		}

		void pomeri(float pParallaxValueX, float pParallaxValueY) {
			mEntity.setPosition(mPocetnoX + pParallaxValueX * mParallaxFactorX, mPocetnoY + pParallaxValueY * mParallaxFactorY);
		}
	}
}
