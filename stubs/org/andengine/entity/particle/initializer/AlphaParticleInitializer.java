/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class AlphaParticleInitializer<T extends Entity> implements IParticleInitializer<T> {
	private final float mMinAlpha, mMaxAlpha;

	public AlphaParticleInitializer(float pMinAlpha, float pMaxAlpha) {
		mMinAlpha = pMinAlpha;
		mMaxAlpha = pMaxAlpha;
	}
}
