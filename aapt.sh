#!/bin/bash
# Unpacks the AARs (classes into the class folder, res and assets for aapt) and runs Debian's aapt to make R.java
# and the resource apk that Robolectric loads. Called by Maven at generate-sources: aapt.sh <build dir>.
set -euo pipefail
t=${1:-target}; rm -rf $t/aar; mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pkgs=(); assets=()
for a in $t/aars/*.aar; do
  n=$(basename $a .aar); d=$t/aar/$n; mkdir -p $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qqo $j -d $t/classes -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi; done
  if [ -d $d/assets ]; then assets+=(-A $d/assets); fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=obtatia.cn.eyetest
P
# The project keeps its own obtatia.cn.eyetest.Manifest (the permission it declares); aapt's copy would clash.
rm -f $t/generated-sources/r/obtatia/cn/eyetest/Manifest.java
