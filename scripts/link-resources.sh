#!/bin/bash
# Called by Maven in generate-sources: puts the classes of each AAR (copied to target/aars)
# on the class path, makes R with Debian's aapt for the app's two packages and each AAR's own,
# and tells Robolectric where the manifest and the linked resources lie.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
packages=com.Velretix.PitchstormET
res=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -oq "$aar" -d "$dir"
    case $name in
        androidx.test.*) out=$T/test-classes ;;   # Robolectric's own, for the tests alone
        *) out=$T/classes ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -oq "$dir/classes.jar" -d "$out"
    [ "$out" = "$T/classes" ] || continue
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$packages" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.velretix.pitchstorm
PROPS
