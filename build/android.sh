#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts no AAR on a class path), puts their classes where javac and
# the tests find them, takes the two viewpagerindicator sources the app uses from its apklib, and has aapt
# make R.java (for the app and every library with resources) and the resources apk that Robolectric loads.
set -euo pipefail
target=$1
res=(-S src/main/res) extra=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aar-files/*.aar "$target"/aar-files/*.apklib; do
  dir="$target/aar/$(basename "$aar")"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # (the apklib's libs/ hold an old support-v4: only AARs bring classes)
  [[ $aar == *.aar ]] && for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/src/com/viewpagerindicator" ]; then
    mkdir -p "$target/generated-sources/r/com/viewpagerindicator"
    cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$target/generated-sources/r/com/viewpagerindicator/"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${extra[*]}")" -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" -A src/main/assets "${res[@]}"
# The first commit checks in its own Manifest.java (the C2D permission); aapt's copy would clash with it.
rm -f "$target/generated-sources/r/dk/cydatix/mbo/Manifest.java"
