// Stand-in for the Umeng ad exchange data service (com.umeng.newxp.controller.ExchangeDataService),
// which fetches recommended-app ads from the vendor's servers. Here it holds no data.
package com.umeng.newxp.controller;

public class ExchangeDataService {
}
