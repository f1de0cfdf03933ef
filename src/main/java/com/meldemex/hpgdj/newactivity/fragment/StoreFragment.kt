package com.meldemex.hpgdj.newactivity.fragment

import androidx.fragment.app.Fragment

/** MainActivity only constructs it (a field nothing shows); nothing tells what it holds. */
class StoreFragment : Fragment()
