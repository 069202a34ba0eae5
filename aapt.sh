# Run by Maven (exec-maven-plugin, generate-sources): unpacks the support-library AARs onto the
# class path and runs Debian's aapt, which makes R for the app and each library and the resource
# package that Robolectric loads.
set -eu
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_R=com.fenteno.ubeeweb.gpsdigitalpro.offline.hud.new_
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
RES=""; PKGS=""; n=0
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(tr ':' ' ' < $T/aars-$scope.txt); do
    n=$((n+1)); d=$T/aar/$n-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d $out; fi
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
    PKGS="$PKGS $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  done
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I $FW --custom-package $APP_R --extra-packages "$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_R
P
