#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build folder as $1: unpacks the AARs that
# copy-dependencies left in $1/aar/<scope>, makes R and the resource package (.ap_, assets
# included) with Debian's aapt, and writes the config through which Robolectric finds the app.
set -euo pipefail
out=$1
mkdir -p "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
res=()
packages=()
for scope in compile test; do
	classes=$out/classes
	[ "$scope" = test ] && classes=$out/test-classes
	for aar in "$out/aar/$scope"/*.aar; do
		[ -e "$aar" ] || continue
		# the test scope's copy holds the compile scope's AARs too
		[ "$scope" = test ] && [ -e "$out/aar/compile/$(basename "$aar")" ] && continue
		dir=$out/aar-unpacked/$scope/$(basename "$aar" .aar)
		rm -rf "$dir"
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
		if [ "$scope" = compile ]; then
			[ -d "$dir/res" ] && res+=(-S "$dir/res")
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" \
	--extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.renvarel.wallpaper.ForestLiveWallpaperHD
EOF
