#!/bin/bash
# Starts the desktop program, or another class with a main, in the current directory: the working
# directory that holds the database file Slownik, backup/ and the Multiflex/ tree.
#   minenix.sh [flags]            the desktop program (minenix.MinenixApp), e.g. minenix.sh -experimental
#   minenix.sh CLASS [args]       another class with a main, e.g. minenix.sh minenix.xml.XMLCreator
root=$(cd "$(dirname "$(readlink -f "$0")")" && pwd)
# (Re)builds the program when a source is newer than the jar.
if [ ! -f "$root/target/minenix.jar" ] || [ -n "$(find "$root/src/main" "$root/stubs" "$root/pom.xml" -newer "$root/target/minenix.jar" | head -1)" ]; then
    mvn -q -f "$root/pom.xml" -DskipTests package || exit 1
fi
# The program runs its two outside programs from Multiflex/ (stand-ins, see README) and hands
# them its files in Multiflex/ling/Polish.
mkdir -p Multiflex/ling/Polish/Inflection Multiflex/ling/Polish/Dela
touch Multiflex/ling/Polish/Dela/current-dlc.dic Multiflex/ling/Polish/Dela/embedded-dlc.dic
# The alphabet and the morphology a new dictionary starts from (read by its first start).
for file in Alphabet.txt Inflection/Morphology.txt; do
    [ -e "Multiflex/ling/Polish/$file" ] || cp "$root/src/main/ling/Polish/$file" "Multiflex/ling/Polish/$file"
done
for program in Grf2Fst2 multiflex-morfeusz; do
    ln -sfn "$root/stubs/Multiflex/$program" "Multiflex/$program"
done
class=minenix.MinenixApp
case "$1" in -*|"") ;; *) class=$1; shift ;; esac
exec java $JAVA_OPTS -cp "$root/target/minenix.jar:$root/target/lib/*" "$class" "$@"
