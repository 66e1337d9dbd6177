#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the committed R.java.

Every view id of R.java is declared in ids.xml; every other resource that res/ defines is pinned
in public.xml to its value in R.java. Run it after adding a resource: python3 .ci/public_xml.py
"""
import os, re, glob
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/brisaria/hbsongshui/R.java'), encoding='utf-8').read()
ids = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    if m.group(1) == 'styleable':
        continue
    for n, v in re.findall(r'int (\w+) = (\d+);', m.group(2)):
        ids[(m.group(1), n)] = int(v)
defined = {}
for d in os.listdir(res):
    typ = d.split('-')[0]
    if typ == 'values':
        for f in glob.glob(os.path.join(res, d, '*.xml')):
            if os.path.basename(f) in ('public.xml', 'ids.xml'):
                continue
            txt = open(f, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string|color|dimen|style|integer|attr|string-array|array|integer-array|item type="\w+")\s+name="([^"]+)"', txt):
                t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                if t.startswith('item'):
                    t = re.search(r'type="(\w+)"', tag).group(1)
                defined[(t, name.replace('.', '_'))] = name
    else:
        for f in os.listdir(os.path.join(res, d)):
            n = f.split('.')[0]
            defined[(typ, n)] = n
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(k for k in ids if k[0] == 'id'):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(ids.items(), key=lambda kv: kv[1]):
        if t == 'id' or (t, n) in defined:
            name = n if t == 'id' else defined[(t, n)]
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, v))
    out.write('</resources>\n')
