#!/usr/bin/env bash
# Resource steps of the Maven build (see pom.xml), run from the project folder.
#   r:       unpacks the AARs that target/aars holds, puts their classes on the class paths and
#            has aapt generate R for the app and for every library package.
#   package: has aapt write the resource package, assets included, and points Robolectric at it.
set -euo pipefail
out=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    # androidx.core's attrs clash with support-compat's; its R still comes from the same names
    if [ -d "$dir/res" ] && [[ "$dir" != */androidx.core.core-* ]]; then
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
link=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}"
      -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")")

case "$1" in
r)
    for dir in "$out"/aar/*/; do
        case "$dir" in
            */androidx.test.*) dest="$out/test-aar-classes" ;;
            *) dest="$out/classes" ;;
        esac
        mkdir -p "$dest"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    done
    mkdir -p "$out/generated-sources/r"
    "${link[@]}" -J "$out/generated-sources/r"
    ;;
package)
    mkdir -p "$out/assets" "$out/test-classes/com/android/tools"
    "${link[@]}" -A "$out/assets" -F "$out/resources.ap_"
    cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.amasoftware.learnswahili
EOF
    ;;
esac
