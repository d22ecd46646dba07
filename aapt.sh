#!/usr/bin/env bash
# Packages src/main/res (with the PullToRefresh library's res) into target/resources.ap_ and writes
# com.dalritor.whwyt.R and the library's R. The names that com/dalritor/app/R.java holds keep its numbers:
# a first pass lists what res defines, values/public.xml pins those names, a second pass packages.
set -euo pipefail
cd "$(dirname "$0")"
fw="$1"
t="${2:-target}"
res=$t/res
rm -rf "$res" "$t/r1" "$t/generated-sources/aapt"
mkdir -p "$res" "$t/r1" "$t/generated-sources/aapt"
cp -r $t/pulltorefresh/res/. "$res"/
for f in "$res"/values*/*.xml; do mv "$f" "$(dirname "$f")/ptr_$(basename "$f")"; done
cp -r src/main/res/. "$res"/

pkg() {
	aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$res" -I "$fw" \
		--extra-packages com.handmark.pulltorefresh.library "$@"
}
pkg -J $t/r1

# "type name value" rows of an R.java
rows() {
	awk '/static final class/ { type = $5 } /static final int [A-Za-z_0-9]+ *= *0x/ {
		sub(/.*static final int /, ""); sub(/;.*/, ""); split($0, kv, /=/);
		gsub(/ /, "", kv[1]); gsub(/ /, "", kv[2]); print type, kv[1], kv[2] }' "$1"
}
rows src/main/java/com/dalritor/app/R.java | sort > $t/r1/app.rows
rows $t/r1/com/dalritor/whwyt/R.java | sort > $t/r1/new.rows
# ids declared in values already (the rest come from layouts' @+id and are declared here to be pinned)
cat "$res"/values/*.xml | grep -o 'type="id" name="[^"]*"' | sed 's/.*name="//; s/"//' | sort -u > $t/r1/ids.rows
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	join -j1 <(awk '{print $1"/"$2, $3}' $t/r1/app.rows | sort) <(awk '{print $1"/"$2}' $t/r1/new.rows | sort) |
		awk -v ids=$t/r1/ids.rows 'BEGIN { while ((getline l < ids) > 0) declared[l] = 1 }
			{ split($1, tn, "/"); if (tn[1] == "id" && !(tn[2] in declared)) printf "  <item type=\"id\" name=\"%s\"/>\n", tn[2];
			printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", tn[1], tn[2], $2 }'
	echo '</resources>'
} > "$res/values/public.xml"
pkg -J $t/generated-sources/aapt -F $t/resources.ap_
