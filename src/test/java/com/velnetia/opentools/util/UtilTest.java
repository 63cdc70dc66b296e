/*
 * Tests the smaller util classes: RegionMatches in character and hex-pair modes and merged
 * results, Sorter, Base64, ArrayEnumerator over primitive and nested arrays, the comparators, and
 * StringBundle lookups. The all helper drains an Enumeration into a List so results can be
 * compared with List.of.
 */
package com.velnetia.opentools.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class UtilTest {

    static List<Object> all(Enumeration<?> e) {
        return Collections.list((Enumeration<Object>) e);
    }

    @Test
    public void regionMatchesInCharacterMode() {
        // Four characters are compared, the received string from offset 1 and the expected one
        // from 0. Each position gets an entry numbered from 1 that shows its index in the received
        // string.
        RegionMatches rm = new RegionMatches("xabcd", 1, "abXd", 0, 4, false);
        assertEquals("\n1: index 1 received=a matches\n2: index 2 received=b matches\n"
                     + "3: index 3 received=c expected=X\n4: index 4 received=d matches", rm.getCheck());
        assertEquals("__a_b_c_d", rm.getReceived("_"));
        // Only the differing position contributes an expected value; the matching ones add
        // separators only.
        assertEquals("____X_", rm.getExpected("_"));
        // Without a separator, the getters return the whole strings given to the constructor.
        assertEquals("xabcd", rm.getReceived());
        assertEquals("abXd", rm.getExpected());
    }

    @Test
    public void regionMatchesInByteModeRecordsOnlyDifferingPairs() {
        // In byte mode the strings are hex and are compared two digits at a time. Length 8 covers
        // four pairs, and only pair 2 differs, so it is the only entry.
        RegionMatches rm = new RegionMatches("0102AA04", 0, "0102BB04", 0, 8, true);
        assertEquals("\n1: pair 2 received=AA expected=BB\n", rm.getCheck());
        assertEquals("...AA", rm.getReceived("."));
        assertEquals("...BB", rm.getExpected("."));
    }

    @Test
    public void regionMatchesOutOfRangeGivesOneMessageEntry() {
        // Comparing 3 characters when the received string has 2 is out of range, which gives a
        // single message entry instead of one entry per index.
        RegionMatches rm = new RegionMatches("ab", 0, "abc", 0, 3, false);
        assertEquals("\ntoffset, ooffset, or len might be near -1>>>1\n", rm.getCheck());
        assertEquals("", rm.getReceived("."));
        // The no-argument instance gathers the entries of others through add.
        RegionMatches sum = new RegionMatches();
        sum.add(rm);
        sum.add(new RegionMatches("ab", 0, "aX", 0, 2, false));
        // the message entry's negative index pads nothing before the next entry
        assertEquals("a.b", sum.getReceived("."));
        assertEquals("", sum.getReceived());
    }

    @Test
    public void sorterSortsARangeInPlace() {
        Object[] a = {"d", "c", "b", "a", "z"};
        // Only a[1..3] is sorted, so d and z stay where they were.
        Sorter.stringSorter.sortDestructive(a, 1, 3);
        assertArrayEquals(new Object[] {"d", "a", "b", "c", "z"}, a);
    }

    @Test
    public void base64EncodesAndDecodesAllPaddings() {
        // Inputs of 0 to 4 bytes cover two, one and no padding characters.
        String[][] cases = {{"", ""}, {"f", "Zg=="}, {"fo", "Zm8="}, {"foo", "Zm9v"}, {"foob", "Zm9vYg=="}};
        for (String[] c : cases) {
            assertEquals(c[1], Base64.toString(c[0].getBytes()));
            assertArrayEquals(c[0].getBytes(), Base64.toByteArray(c[1]));
        }
        // Encodes 2 bytes starting at offset 1, which are "fo".
        assertEquals("Zm8=", Base64.toString("xfoy".getBytes(), 1, 2));
        // + and / are the last two characters of the Base64 alphabet.
        assertArrayEquals(new byte[] {(byte) 0xFB, (byte) 0xFF}, Base64.toByteArray("+/8="));
    }

    @Test
    public void base64RefusesBadInput() {
        // A length of 3 is not a multiple of 4.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Base64.toByteArray("Zm9"))
                   .getMessage().contains("not n*4"));
        // ! is not a Base64 character.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Base64.toByteArray("Zm!v"))
                   .getMessage().contains("Illegal character"));
    }

    @Test
    public void arrayEnumeratorWalksArraysAndRanges() {
        // Primitive elements come back boxed. The four-argument form takes an offset and a count
        // before the level, so offset 1 with count 2 gives 6 and 7.
        assertEquals(List.of(5, 6, 7, 8), all(new ArrayEnumerator(new int[] {5, 6, 7, 8}, 0)));
        assertEquals(List.of(6, 7), all(new ArrayEnumerator(new int[] {5, 6, 7, 8}, 1, 2, 0)));
        assertEquals(List.of("b", "c"), all(new ArrayEnumerator(new Object[] {"a", "b", "c"}, 1, 2, 0)));
        assertEquals(List.of('x', 'y'), all(new ArrayEnumerator(new char[] {'x', 'y'}, 0)));
        ArrayEnumerator e = new ArrayEnumerator(new byte[] {1}, 0);
        e.nextElement();
        // Once the only element has been taken, nextElement throws.
        assertThrows(NoSuchElementException.class, e::nextElement);
    }

    @Test
    public void arrayEnumeratorNestsDownToItsLevel() {
        Object[] inner = {"a", new int[] {1, 2}};
        Object[] outer = {inner, "b"};
        // Level 2 wraps arrays up to two deep: inner becomes one enumerator, and inner's int array
        // becomes another.
        List<Object> top = all(new ArrayEnumerator(outer, 2));
        assertTrue(top.get(0) instanceof ArrayEnumerator);
        assertEquals("b", top.get(1));
        List<Object> mid = all((ArrayEnumerator) top.get(0));
        assertEquals("a", mid.get(0));
        assertEquals(List.of(1, 2), all((ArrayEnumerator) mid.get(1)));

        // at level 1 the nested array's own arrays come back as they are
        List<Object> one = all((ArrayEnumerator) all(new ArrayEnumerator(outer, 1)).get(0));
        assertSame(inner[1], one.get(1));
        // At level 0 no array is wrapped.
        assertSame(inner, all(new ArrayEnumerator(outer, 0)).get(0));
    }

    static class Num implements Comparable {
        int n;
        Num(int n) { this.n = n; }
        /**
         * Plain subtraction cannot overflow with the small values compared here.
         */
        public int compareTo(Object other) { return n - ((Num) other).n; }
    }

    @Test
    public void comparatorsOrderAsTheySay() {
        byte[] hi = {(byte) 0x80}, lo = {0x7F};
        // 0x80 is 128 unsigned but -128 signed, so the two modes order it on opposite sides of
        // 0x7F.
        assertTrue(new ByteArrayComparator(Constants.UNSIGNED).compare(hi, lo) > 0);
        assertTrue(new ByteArrayComparator(Constants.SIGNED).compare(hi, lo) < 0);
        // An array that is a prefix of a longer one sorts first.
        assertTrue(new ByteArrayComparator(true).compare(new byte[] {1, 2}, new byte[] {1, 2, 0}) < 0);
        assertEquals(0, new ByteArrayComparator(true).compare(new byte[] {1, 2}, new byte[] {1, 2}));

        Comparator strings = new StringComparator();
        assertTrue(strings.compare("apple", "banana") < 0);
        // StringComparator compares toString text, so "10" comes before "9".
        assertTrue(strings.compare(Integer.valueOf(10), Integer.valueOf(9)) < 0);
        assertTrue(new ReverseComparator(strings).compare("apple", "banana") > 0);

        Comparator byLength = new Comparator() {
            public int compare(Object a, Object b) { return a.toString().length() - b.toString().length(); }
        };
        // byLength decides first and strings only break a tie: "bb" is longer than "a", while "ab"
        // and "aa" tie on length and "ab" sorts after "aa".
        Comparator compound = new CompoundComparator(byLength, strings);
        assertTrue(compound.compare("bb", "a") > 0);
        assertTrue(compound.compare("ab", "aa") > 0);
        assertEquals(0, compound.compare("ab", "ab"));

        assertTrue(new ComparableComparator().compare(new Num(1), new Num(2)) < 0);
        assertTrue(new ComparableComparator().compare(new Num(3), new Num(2)) > 0);
    }

    @Test
    public void stringBundleLooksUpByTheKeyIndex() {
        StringBundle b = new StringBundle(new String[] {"zero {0}", "one {0} {1}"});
        // A key that selects an entry is formatted from the bundle's string, not from its own
        // fallback text. A key whose index lies past the two strings falls back to its own text.
        assertEquals("zero x", b.format(StringBundle.TAG + "fallback {0}", "x"));
        assertEquals("one x y", b.format("\4\2\1\2fallback", "x", "y"));
        assertEquals("past the strings z", b.format("\4\2\1\3past the strings {0}", "z"));
        // The keys are the entry positions, as strings.
        assertEquals(List.of("0", "1"), all(b.getKeys()));
        Enumeration<String> keys = b.getKeys();
        keys.nextElement();
        keys.nextElement();
        assertThrows(NoSuchElementException.class, keys::nextElement);
    }

    @Test
    public void stringBundleWithoutStringsGivesTheKeyText() {
        // A bundle name that loads no strings makes every key fall back to its own text.
        StringBundle missing = StringBundle.getStringBundle("no.such.Bundle");
        assertEquals("it''s {0}", missing.format("\4\2\1\1it''s {0}"));
        // With no arguments the text comes back unchanged, doubled quote included. With arguments
        // it is formatted, and the doubled quote becomes one.
        assertEquals("it's 3", missing.format("\4\2\1\1it''s {0}", 3));
        assertEquals(new ArrayList<>(), all(missing.getKeys()));
        // A key too short to hold its prefix is refused.
        assertEquals("String too short",
                     assertThrows(IllegalArgumentException.class, () -> missing.format("abc")).getMessage());
    }
}
