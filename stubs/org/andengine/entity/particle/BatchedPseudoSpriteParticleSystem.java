/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stores the emitter, rates, limit, region, blend function, initializers and modifiers, ignores
 * the buffer manager, and never spawns or draws a particle, unlike AndEngine, which emits
 * particles between the two rates up to the maximum and batch-draws them.
 */
public class BatchedPseudoSpriteParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final List<IParticleInitializer<Entity>> mParticleInitializers = new ArrayList<IParticleInitializer<Entity>>();
	private final List<IParticleModifier<Entity>> mParticleModifiers = new ArrayList<IParticleModifier<Entity>>();
	private int mBlendFunctionSource, mBlendFunctionDestination;

	public BatchedPseudoSpriteParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}

	public void addParticleInitializer(IParticleInitializer<Entity> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void removeParticleInitializer(IParticleInitializer<Entity> pParticleInitializer) {
		mParticleInitializers.remove(pParticleInitializer);
	}

	public void addParticleModifier(IParticleModifier<Entity> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}

	public List<IParticleInitializer<Entity>> getParticleInitializers() {
		return mParticleInitializers;
	}

	public float getRateMinimum() {
		return mRateMinimum;
	}

	public float getRateMaximum() {
		return mRateMaximum;
	}

	public int getParticlesMaximum() {
		return mParticlesMaximum;
	}
}
