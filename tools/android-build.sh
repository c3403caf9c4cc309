#!/bin/bash
# Makes the Android side of the Maven build: unpacks the AARs onto the class path,
# runs Debian's aapt over the app's and the AARs' resources to make R and the
# resource package, writes BuildConfig and Robolectric's test_config.properties.
set -euo pipefail
T="$1"
SOURCES="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aar-x"
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=()
PKGS="com.dormevan.app:com.dormevan.ui:com.dormevan.common:com.dormevan.uploader:com.wang.avi"
for aar in "$T"/aar/*.aar; do
  d="$X/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# AARs that only the tests use (Robolectric's androidx.test parts)
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  d="$X/test-$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$T/test-classes"
done
# the source folders that are in the build, staged under target/src
rm -rf "$T/src"
for s in $SOURCES; do
  case "$s" in src/main/java/*) dest="$T/src/${s#src/main/java/}" ;; *) dest="$T/src" ;; esac
  mkdir -p "$dest" && cp -r "$s/." "$dest/"
done
# R$id.java and R$attr.java are copies of pieces of R; aapt's R is the one built
find "$T/src" -name 'R$*.java' -delete
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$PKGS"
mkdir -p "$T/generated-sources/r/com/bjgroup/meizuji"
cat > "$T/generated-sources/r/com/bjgroup/meizuji/BuildConfig.java" <<'JAVA'
package com.bjgroup.meizuji;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.bjgroup.meizuji";
  public static final String FLAVOR = "meizuji";
}
JAVA
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.bjgroup.meizuji
PROPS
