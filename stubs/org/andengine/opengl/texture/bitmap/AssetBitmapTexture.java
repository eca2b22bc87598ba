/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** A texture of one asset picture; a missing asset throws IOException. */
public class AssetBitmapTexture implements ITexture {
	private final TextureManager mTextureManager;
	private final String mAssetPath;
	private final TextureOptions mTextureOptions;

	public AssetBitmapTexture(TextureManager pTextureManager, AssetManager pAssetManager, String pAssetPath, TextureOptions pTextureOptions) throws IOException {
		InputStream in = pAssetManager.open(pAssetPath);
		in.close();
		mTextureManager = pTextureManager;
		mAssetPath = pAssetPath;
		mTextureOptions = pTextureOptions;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	@Override
	public void load() {
		mTextureManager.loadTexture(this);
	}
}
