#!/bin/sh
# Stand-in for Adobe Acrobat Reader's print command line, `AcroRd32.exe /t "<file>" <printer>`,
# which cannot be had here (nor a printer). The setting PrintManager.AcrobatPath names this
# script (`sh <path>/acrobat-print.sh`); PrintAgent runs it with the same arguments. The
# "printer" is a folder: the file is copied into it (made when missing). PrintAgent runs the
# command through Runtime.exec, which splits it at blanks and keeps the quotes: they are taken
# off the file name here.
if [ "$#" -ne 3 ] || [ "$1" != "/t" ]; then
  echo "usage: $0 /t \"<file>\" <printer folder>" >&2
  exit 2
fi
archivo=${2#\"}
archivo=${archivo%\"}
mkdir -p "$3" && cp "$archivo" "$3/"
