#!/bin/bash
# Run by pom.xml: unpacks the AARs' classes, makes R and the resource APK for Robolectric.
set -e
cd target
res=
mkdir -p classes gen
for aar in $(find aar -name '*.aar'); do
  d=x/${aar%.aar}
  mkdir -p $d
  unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk --extra-packages \
  android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/app.apk" com.renvatia.maulanakhairmuhammadmakki \
  > test-classes/com/android/tools/test_config.properties
