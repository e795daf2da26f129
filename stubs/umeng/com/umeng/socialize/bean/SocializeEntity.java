// Stand-in for the Umeng share SDK's share record (com.umeng.socialize.bean.SocializeEntity); it
// carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
