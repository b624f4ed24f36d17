#!/usr/bin/env bash
# Called by Maven (generate-sources) with every resolved AAR: unzips each, puts its classes in
# target/classes, runs aapt once for the app's and the libraries' R classes and the resource apk
# that Robolectric reads, and builds the empty native library that DashboardFragment loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars $t/generated-sources/r && mkdir -p $t/aars $t/classes $t/generated-sources/r $t/native
res=() packages=()
for aar in "$@"; do
  dir=$t/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/classes/com/android/tools/test_config.properties
gcc -shared -fPIC -o $t/native/libNativeImageProcessor.so -x c /dev/null
