#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) after it copied the support aars to target/aar: unpacks each aar,
# puts its classes on the classpath and has Debian's aapt make R and target/resources.apk.
set -e
cd "$(dirname "$0")"
res=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */monitor-*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.apk
