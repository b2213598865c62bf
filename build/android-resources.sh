#!/usr/bin/env bash
# Android build step of the Maven build (generate-sources): puts each unpacked AAR's classes on the
# class path (target/classes), runs aapt over the app's and the AARs' resources to make R and the
# resources .ap_, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages="com.obrozo.commonbiz:com.obrozo.xwmodel:com.obrozo.xwplayer:com.obrozo.comment:com.obrozo.commondialog"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    # exit 11: a jar that holds nothing but META-INF (support-v4 is only a bundle of the others)
    [ ! -f "$jar" ] || unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? = 11 ]
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.solrovia.iimedianewsapp
PROPS
