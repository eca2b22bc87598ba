/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	public static ITextureRegion extractFromTexture(ITexture pTexture) {
		// Accepts only AssetBitmapTexture, unlike AndEngine.
		return new TextureRegion(pTexture, ((AssetBitmapTexture) pTexture).getAssetPath());
	}
}
