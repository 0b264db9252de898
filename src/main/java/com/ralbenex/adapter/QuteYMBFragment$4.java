package com.ralbenex.adapter;

  /**
   * Scheduled by refreshAdapter, and calls it again, giving a redraw every 1000 ms.
   */
  class QuteYMBFragment$4 implements Runnable {
        final QuteYMBFragment fragment;

        QuteYMBFragment$4(QuteYMBFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refreshAdapter();
        }

 }
