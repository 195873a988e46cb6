// Stand-in for Goety: a staff or wand that casts a focus.
package com.Polarice3.Goety.api.items.magic;

public interface IWand {}
