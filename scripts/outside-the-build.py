#!/usr/bin/env python3
"""Lists, by folder, the first-commit files of src/main/java that the pom's main compile leaves out,
with the counts in and out and, as the reason, the absent classes they import (classes that no file
of src/main/java or stubs/ holds). Run from the project's root; prints the README's table rows.
Not part of the build."""
import collections, os, re, sys

ROOT, STUBS = 'src/main/java', 'stubs'
IMPORT = re.compile(r'^\s*import\s+(static\s+)?([\w.]+?)(\.\*)?\s*;', re.M)


def listed_parts():
    pom = open('pom.xml', encoding='utf-8').read()
    block = pom[pom.index('PARTS BEGIN'):pom.index('PARTS END')]
    return re.findall(r'<include>([^<]+)</include>', block)


def in_build(rel, parts):
    return any(rel == p or (p.endswith('/*.java') and os.path.dirname(rel) == p[:-7]) for p in parts)


def present(name, static, wild):
    if not name.startswith('com.'):
        return True
    parts = name.split('.')
    for root in (ROOT, STUBS):
        if wild and not static and os.path.isdir(os.path.join(root, *parts)):
            return True
        for k in range(len(parts) - (1 if static and not wild else 0), 0, -1):
            if os.path.isfile(os.path.join(root, *parts[:k]) + '.java'):
                return True
    return False


def folder_of(rel):
    # internal/c is split two levels further (it holds most of the engines), the rest one level
    segs = os.path.dirname(rel).split('/')[3:]
    depth = 4 if segs[:2] == ['internal', 'c'] else 2
    return '/'.join(segs[:depth]) or '.'


def main():
    parts = listed_parts()
    stats = collections.defaultdict(lambda: [0, 0, collections.Counter(), 0])
    for d, _, files in os.walk(ROOT):
        for f in files:
            if not f.endswith('.java'):
                continue
            path = os.path.join(d, f)
            rel = os.path.relpath(path, ROOT)
            st = stats[folder_of(rel)]
            if in_build(rel, parts):
                st[0] += 1
                continue
            st[1] += 1
            src = open(path, encoding='utf-8', errors='replace').read()
            absent = {m.group(2) for m in IMPORT.finditer(src)
                      if not present(m.group(2), bool(m.group(1)), bool(m.group(3)))}
            st[2].update(a.rsplit('.', 1)[-1] if a.count('.') > 3 else a for a in absent)
            if not absent:
                st[3] += 1
    total_in = sum(s[0] for s in stats.values())
    total_out = sum(s[1] for s in stats.values())
    print(f'In the build: {total_in} files; outside: {total_out}.\n')
    print('| folder | in | out | why the rest is out |')
    print('| --- | --- | --- | --- |')
    for folder in sorted(stats):
        n_in, n_out, absent, other = stats[folder]
        if not n_out:
            continue
        why = []
        if absent:
            why.append(f'uses {len(absent)} absent classes, such as '
                       + ', '.join(name for name, _ in absent.most_common(4)))
        if other:
            why.append(f'{other} with all imports present fail against what is in the build '
                       '(same-package classes absent, or classes left out)')
        print(f'| {folder} | {n_in} | {n_out} | {"; ".join(why)} |')


if __name__ == '__main__':
    sys.exit(main())
