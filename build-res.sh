#!/usr/bin/env bash
# Run by pom.xml: unpacks each AAR's classes onto the class path (test AARs onto the test one),
# makes R and the resources apk with aapt, and tells Robolectric where they are.
set -e
cd target
res=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in *monitor*|*espresso*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.transition:android.support.v7.recyclerview:com.aurelhubert.ahbottomnavigation:hotchemi.android.rate \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.apk" "$(dirname "$PWD")/src/main/AndroidManifest.xml" \
  > test-classes/com/android/tools/test_config.properties
