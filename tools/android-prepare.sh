#!/usr/bin/env bash
# Unpacks the served aars and the PullToRefresh apklib, then makes R with Debian's aapt
# (../shared/BUILD.md). Run by Maven in generate-sources.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/apklib" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/apklib" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=(com.priravel.library)
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  unzip -qo "$a" -d "$d"
  case "$n" in monitor-*|tracing-*|espresso-*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  case "$n" in monitor-*|tracing-*|espresso-*) continue ;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/aars/*.apklib; do
  d="$T/apklib/pulltorefresh"
  unzip -qo "$a" -d "$d"
  res+=(-S "$d/res")
  pkgs+=(com.handmark.pulltorefresh.library)
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
