#!/usr/bin/env bash
# Compiles src/main/res with the unpacked AARs' resources into target/resources.ap_ and writes R
# for the app and for each AAR's package (androidx.fragment's R stands in the tree already).
# Usage: aapt.sh PROJECT_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; framework=$3
res=(); packages=()
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != androidx.fragment ] && packages+=("$pkg")
done
# firebase-messaging's R, through which the app reads Play services' strings (res/values/strings.xml)
packages+=(com.google.firebase.messaging)
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
