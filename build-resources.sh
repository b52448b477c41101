#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AAR dependencies that copy-dependencies put in
# target/aars, puts their classes into target/classes, links the app's and the AARs' resources
# with Debian's aapt into target/resources.ap_ plus the R classes, and tells Robolectric where
# that apk and the manifest are.
set -euo pipefail
t=target
gen=$t/generated-sources/r
mkdir -p $t/classes $gen $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    # play-services-basement brings androidx, whose attributes clash with the support
    # library's; only its classes are used (AdvertisingIdClient), so its resources are left out.
    [[ -d "$d/res" && $d != */androidx.* ]] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > $t/test-classes/com/android/tools/test_config.properties
