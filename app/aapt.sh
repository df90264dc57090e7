#!/bin/bash
# Generates R.java (the app package, the app's other R packages and every AAR package) and the
# resource apk with Debian's aapt, and merges every AAR's assets and then the app's (which win) into
# <out dir>/merged-assets, as an Android build does.   usage: aapt.sh <project root> <aars module target> <out dir>
set -euo pipefail
ROOT="$1"; AARS="$2"; T="$3"
rm -rf "$T/generated-sources/r" "$T/merged-assets"; mkdir -p "$T/generated-sources/r" "$T/merged-assets"
S_ARGS=(-S "$ROOT/src/main/res"); PKGS=(com.melrodor.chat com.app.melrodor com.zaldavio.kutility)
for d in "$AARS"/unpacked/*/; do
  # AndroidX and material resources repeat the support library's under other formats: their R
  # classes are still made, from the support library's resources of the same names
  case "$(basename "$d")" in androidx.*|com.google.android.material.*) ;; *)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi ;; esac
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/merged-assets/"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then PKGS+=("$p"); fi
done
cp -r "$ROOT/src/main/assets/." "$T/merged-assets/"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" \
  -M "$ROOT/src/main/AndroidManifest.xml" "${S_ARGS[@]}" -A "$T/merged-assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/app-resources.apk"
