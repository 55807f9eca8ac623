#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called from pom.xml):
#   prepare:    unpack the AARs (their classes onto the class path), stage src/main/java for kapt
#               without the committed Dagger files, and make every R and the resource table with aapt.
#   after-kapt: drop the staged copy and kapt's own copies of the committed Dagger files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
committed() { find src/main/java -name '*_Factory.java' -o -name '*_HiltModules*.java'; }

if [ "${1:-}" = after-kapt ]; then
    rm -rf "$T/staged-src"
    committed | while read -r f; do rm -f "$T/generated-sources/kapt/compile/${f#src/main/java/}"; done
    exit 0
fi

rm -rf "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r" "$T/staged-src" "$T/kapt-classes"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r" "$T/assets"
cp -r src/main/java "$T/staged-src"
committed | while read -r f; do rm "$T/staged-src/${f#src/main/java/}"; done

res=()
pkgs=()
for kind in main test; do
    out="$T/classes"
    [ "$kind" = test ] && out="$T/test-classes"
    for aar in "$T/aars/$kind"/*.aar; do
        d="$T/aar/$(basename "$aar" .aar)"
        [ -d "$d" ] && continue
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            # aapt v1 reads neither aapt2's <id/> shorthand nor attributes newer than its framework.
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/"android:lStar"/d' {} +
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# core reads ColorStateListItem_android_lStar, whose attribute was dropped above.
grep -rl 'ColorStateListItem_lStar' "$T/generated-sources/r" | xargs sed -i -E \
    's#^(\s*)public static( final)? int ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1public static\2 int ColorStateListItem_android_lStar = \3;#'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.torrifen.app
PROPS
