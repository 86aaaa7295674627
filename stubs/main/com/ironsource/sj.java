// Stand-in for an ironSource internal (obfuscated sj; used as a type only).
package com.ironsource;

public class sj {
}
