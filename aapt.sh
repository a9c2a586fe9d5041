#!/bin/bash
# Packs the app's resources with those of every AAR and makes R for the app, for the other packages that the code imports R from, and for each AAR's package. Kotlin finds an AAR's top-level functions through its META-INF/*.kotlin_module.
set -euo pipefail
t=target; mkdir -p $t/generated-sources/r $t/classes
for a in $t/aar/*.aar; do d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes || true; done
res=(); pk=()
for d in $t/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}"):com.ralvovio.azi2:com.ralvovio.ui"
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ralvovio.demo
P
