/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final String mAssetPath;

	public TextureRegion(ITexture pTexture, String pAssetPath) {
		mTexture = pTexture;
		mAssetPath = pAssetPath;
	}

	@Override
	public ITexture getTexture() {
		return mTexture;
	}

	@Override
	public String getAssetPath() {
		return mAssetPath;
	}
}
